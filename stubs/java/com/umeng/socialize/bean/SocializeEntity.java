// Stand-in for Umeng social share: what a finished post reports along with its status. The
// share stand-in never finishes a post, so it hands none (null).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
