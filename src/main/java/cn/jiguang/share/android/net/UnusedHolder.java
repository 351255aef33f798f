/*
 * Declares an empty package-private class with no members.
 */
package cn.jiguang.share.android.net;

class UnusedHolder {

}
