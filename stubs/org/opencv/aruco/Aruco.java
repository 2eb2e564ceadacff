package org.opencv.aruco;

import org.opencv.core.Mat;
import org.opencv.objdetect.ArucoDetector;
import org.opencv.objdetect.Objdetect;

import java.util.List;

/**
 * Stand-in for OpenCV contrib's aruco module (the served org.openpnp:opencv 4.9 jar has ArUco in
 * org.opencv.objdetect instead): hands on to Objdetect.getPredefinedDictionary (same dictionary
 * ids) and ArucoDetector with default detector parameters.
 */
public class Aruco {

    public static Dictionary getPredefinedDictionary(int dict) {
        return new Dictionary(Objdetect.getPredefinedDictionary(dict));
    }

    public static void detectMarkers(Mat image, Dictionary dictionary, List<Mat> corners, Mat ids) {
        new ArucoDetector(dictionary.dictionary).detectMarkers(image, corners, ids);
    }
}
