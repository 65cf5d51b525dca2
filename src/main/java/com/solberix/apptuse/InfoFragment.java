/*
 * An empty support-library fragment with no behaviour of its own.
 */
package com.solberix.apptuse;

import android.support.v4.app.Fragment;

public class InfoFragment extends Fragment {
}
