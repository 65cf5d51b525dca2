package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Gson model of the "storemeta" object: change timestamps, app name, plan limits, settings and the
 * drawer modules. "appcontents" is absent when the modules did not change since the sent key.
 */
public class Storemeta {

    @Expose
    private String appcontentstimestamp;
    @Expose
    private String appsettingstimestamp;
    @Expose
    private String appname;
    @Expose
    private Planlimit planlimit;
    @Expose
    private Appsettings appsettings;
    @Expose
    private List<Appcontent> appcontents;

    /**
     * 
     * @return The appcontentstimestamp
     */
    public String getAppcontentstimestamp() {
        return appcontentstimestamp;
    }

    /**
     * 
     * @return The appsettingstimestamp
     */
    public String getAppsettingstimestamp() {
        return appsettingstimestamp;
    }

    /**
     * 
     * @return The appname
     */
    public String getAppname() {
        return appname;
    }

    /**
     * 
     * @return The planlimit
     */
    public Planlimit getPlanlimit() {
        return planlimit;
    }

    /**
     * 
     * @return The appsettings
     */
    public Appsettings getAppsettings() {
        return appsettings;
    }

    /**
     * 
     * @return The appcontents
     */
    public List<Appcontent> getAppcontents() {
        return appcontents;
    }
}
