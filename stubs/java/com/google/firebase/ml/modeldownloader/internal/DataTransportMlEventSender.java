// Stand-in for Firebase model downloader's DataTransportMlEventSender: a type the logger factory passes on.
package com.google.firebase.ml.modeldownloader.internal;

public class DataTransportMlEventSender {}
