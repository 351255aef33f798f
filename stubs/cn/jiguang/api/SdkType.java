// Stand-in for the core SDK's SdkType, which can't be had here: the one SDK type this library names.
package cn.jiguang.api;

public enum SdkType {
    JSHARE
}
