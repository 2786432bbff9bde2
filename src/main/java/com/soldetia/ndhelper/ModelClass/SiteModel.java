/*
 * Serializable record for one site, holding nine String fields behind getters and setters. Every
 * field starts as an empty string, so a getter returns "" rather than null until its setter runs.
 * Two accessor pairs have names that differ from the field they reach, and callers must use those
 * names to read or write it.
 */
package com.soldetia.ndhelper.ModelClass;

import java.io.Serializable;

public class SiteModel implements Serializable {

    private String site_code = "";
    private String live_status = "";
    private String serial_no = "";
    private String site_activestatus = "";
    private String fw_upgrade_allow = "";
    private String TagSuggestion = "";
    private String site_name = "";
    private String site_address = "";
    private String customer_name = "";


    public String getSiteCode() {
        return site_code;
    }

    public void setSiteCode(String site_code) {
        this.site_code = site_code;
    }

    public String getLive_status() { return live_status; }

    public void setLive_status(String live_status) { this.live_status = live_status; }

    public String getSerial_no() { return serial_no; }

    public void setSerial_no(String serial_no) { this.serial_no = serial_no; }

    /**
     * getDismantle_approval and setDismantle_approval read and write site_activestatus; no
     * accessor carries that field's own name.
     */
    public String getDismantle_approval() { return site_activestatus; }

    public void setDismantle_approval(String site_activestatus) { this.site_activestatus = site_activestatus; }

    /**
     * getAllow_fw_update and setAllow_fw_update likewise map onto fw_upgrade_allow.
     */
    public String getAllow_fw_update() { return fw_upgrade_allow; }

    public void setAllow_fw_update(String fw_upgrade_allow) { this.fw_upgrade_allow = fw_upgrade_allow; }

    public String getTagSuggestion() { return TagSuggestion; }

    public void setTagSuggestion(String tagSuggestion) { TagSuggestion = tagSuggestion; }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_address() {
        return site_address;
    }

    public void setSite_address(String site_address) {
        this.site_address = site_address;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

}
