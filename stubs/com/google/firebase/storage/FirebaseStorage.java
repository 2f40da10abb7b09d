/*
 * Stand-in for the Firebase Storage client, which no registry here serves and whose cloud
 * service is out of reach: it only builds the references of a bucket named after itself.
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /**
     * A fixed bucket here; the real client takes it from the Firebase app's options.
     */
    private final StorageReference root = new StorageReference("stand-in-bucket", "");

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the bucket */
    public StorageReference getReference() {
        return root;
    }
}
