// Stand-in for Umeng update: the details of an available update, the version the check found.
package com.umeng.update;

public class UpdateResponse {

    public final String version;

    public UpdateResponse(String version) {
        this.version = version;
    }
}
