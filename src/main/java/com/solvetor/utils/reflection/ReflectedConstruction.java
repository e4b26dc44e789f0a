package com.solvetor.utils.reflection;

/** Marks a class that is built by reflection, so its constructors must be kept. */
public interface ReflectedConstruction {
}
