/*
 * Public fields for a result code and the privacy text nested in obj.
 */
package com.sky.movie.psix.entity;

/**
 * The config server's answer to api/getPolicy.
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
