/*
 * Holds the parameters of a home-page ad request as a mutable bean. No no-argument constructor
 * exists, so callers must supply them through one of the two constructors. They may change them
 * later through the setters.
 */
package com.velverio.iqdii.service.home.request;

/**
 * 首页广告请求
 */
public class RequestAdList {

    private int datatype;
    private String resolution;
    private String org;
    private String resourcetype;
    private String resource;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }


    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    /**
     * Sets all five fields; resource is the only one the four-argument overload leaves out.
     */
    public RequestAdList(int datatype, String resolution, String org, String resourcetype,String resource) {
        this.datatype = datatype;
        this.resolution = resolution;
        this.org = org;
        this.resourcetype = resourcetype;
        this.resource = resource;
    }

    /**
     * Leaves resource null until setResource is called, while datatype, being an int, can never be
     * null.
     */
    public RequestAdList(int datatype, String resolution, String org, String resourcetype) {
        this.datatype = datatype;
        this.resolution = resolution;
        this.org = org;
        this.resourcetype = resourcetype;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
