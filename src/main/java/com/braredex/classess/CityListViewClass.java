package com.braredex.classess;

/**
 * Element type of CityListviewAdapter's unused page list; no member of it is read or written.
 */
public class CityListViewClass {
}
