package org.opencv.aruco;

/**
 * Stand-in for OpenCV contrib's aruco Dictionary (the served org.openpnp:opencv 4.9 jar has ArUco
 * in org.opencv.objdetect instead): holds the objdetect dictionary.
 */
public class Dictionary {
    final org.opencv.objdetect.Dictionary dictionary;

    Dictionary(org.opencv.objdetect.Dictionary dictionary) {
        this.dictionary = dictionary;
    }
}
