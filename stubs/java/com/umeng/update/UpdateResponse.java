// Stand-in for Umeng update: the details of an available update. The update stand-in never
// finds one, so none is made.
package com.umeng.update;

public class UpdateResponse {
}
