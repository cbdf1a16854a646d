package com.welrelor.maker.modalclass;

import java.io.Serializable;

/**
 * The "media_table" object of the older category model (CategoryModel); nothing reads its fields.
 */
public class MediaTable implements Serializable {
}
