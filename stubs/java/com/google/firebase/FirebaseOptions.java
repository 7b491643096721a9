// Stand-in for Firebase's FirebaseOptions (Firebase's servers can't be had here): the model
// downloader's logger only holds one.
package com.google.firebase;

public final class FirebaseOptions {
}
