package com.iqiyi.qilin.trans;

/** Stand-in for the QiLin SDK's parameter types, used so the project's code compiles and runs. */
public class TransParam {
    public enum LogLevel {
        LOG_DEBUG
    }
}
