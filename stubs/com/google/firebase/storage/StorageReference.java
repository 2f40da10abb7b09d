/*
 * Stand-in for the Firebase Storage client's reference: a path inside a bucket.
 */
package com.google.firebase.storage;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** The reference of the path below this one; slashes are joined into single ones */
    public StorageReference child(String pathString) {
        // An empty pathString gives this same path here, where the real client throws
        // IllegalArgumentException.
        String joined = (path + "/" + pathString).replaceAll("/+", "/");
        return new StorageReference(bucket, joined.replaceAll("^/|/$", ""));
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
