package com.genexus;

import java.util.Vector;

/**
 * Stand-in for the GeneXus runtime's collection, which a real GeneXus program supplies: a plain
 * list of file names, as FenriNex_2.Compress reads it.
 */
public class GXObjectCollectionBase {

	private final Vector<String> struct = new Vector<String>();

	public void add(String item) {
		struct.add(item);
	}

	public Vector<String> getStruct() {
		return struct;
	}
}
