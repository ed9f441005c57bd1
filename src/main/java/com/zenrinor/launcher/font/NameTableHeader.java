package com.zenrinor.launcher.font;

/**
 * Plain holder of three ints, each 0 until assigned.
 */
class NameTableHeader {
    int first;
    int second;
    int third;
}
