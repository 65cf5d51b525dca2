package com.solberix.apptuse.staticconstant;

import android.os.Bundle;

import java.util.Stack;

/**
 * The stack of fragment argument bundles LoadActivity keeps for its back stack. Null bundles are
 * kept like any other; peek and pop on an empty stack return null.
 */
public class BundleStack {

    private Stack<Bundle> stack = new Stack<Bundle>();

    public void bundlePush(Bundle bundle) {
        stack.push(bundle);
    }

    public Bundle bundlePop() {
        return stack.isEmpty() ? null : stack.pop();
    }

    public Bundle bundlePeek() {
        return stack.isEmpty() ? null : stack.peek();
    }

    public int getCount() {
        return stack.size();
    }
}
