package com.ipaynow.plugin.manager.route.dto;

/** Stand-in for the outside payment plug-in's result, used so the project's code runs: only holds the values. */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
