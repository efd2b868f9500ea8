package com.jalvotia.mobile.shequhui.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a record file from the user directory, which other apps can write on shared storage. Only
 * the named classes are built; any other class in the file fails the read as InvalidClassException.
 */
public class RecordInputStream extends ObjectInputStream {
	private final List<String> classNames;

	public RecordInputStream(InputStream in, String... classNames) throws IOException {
		super(in);
		this.classNames = Arrays.asList(classNames);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (!classNames.contains(desc.getName())) {
			throw new InvalidClassException(desc.getName(), "not a record class");
		}
		return super.resolveClass(desc);
	}
}
