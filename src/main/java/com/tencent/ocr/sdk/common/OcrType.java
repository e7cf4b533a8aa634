/*
 * Card side to recognise, passed with the image to the recogniser.
 */
package com.tencent.ocr.sdk.common;

/**
 * The card side an ID-card scan recognises.
 */
public enum OcrType {
    IDCardOCR_FRONT,
    IDCardOCR_BACK
}
