/*
 * Serializable record of a device check result: three integer status codes and a site-active flag
 * behind plain getters and setters, starting at -1 and false so a fresh instance never returns
 * null.
 */
package com.soldetia.ndhelper.ModelClass;

import java.io.Serializable;

public class CheckSiteDeviceModel implements Serializable {

    /**
     * Each Integer starts at -1, so a getter whose setter was never called returns -1; passing
     * null to a setter makes that getter return null instead.
     */
    private Integer live_status=-1;
    private Integer site_activestatus=-1;
    private Integer fw_upgrade_allow=-1;
    private Boolean is_site_active=false;


    public Integer getLive_status() {
        return live_status;
    }

    public void setLive_status(Integer live_status) {
        this.live_status = live_status;
    }

    public Integer getSite_activestatus() {
        return site_activestatus;
    }

    public void setSite_activestatus(Integer site_activestatus) {
        this.site_activestatus = site_activestatus;
    }

    public Integer getFw_upgrade_allow() {
        return fw_upgrade_allow;
    }

    public void setFw_upgrade_allow(Integer fw_upgrade_allow) {
        this.fw_upgrade_allow = fw_upgrade_allow;
    }

    public Boolean getIs_site_active() {
        return is_site_active;
    }

    public void setIs_site_active(Boolean is_site_active) {
        this.is_site_active = is_site_active;
    }
}
