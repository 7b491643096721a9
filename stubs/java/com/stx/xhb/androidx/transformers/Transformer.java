// Stand-in for XBanner's page transformers: only the default (plain slide) is used.
package com.stx.xhb.androidx.transformers;

public enum Transformer { Default }
