/*
 * Declares an empty public class in the camera package with no members.
 */
package com.jalnolor.papersdk.camera;

public class CameraInterface {}
