package com.solvetor.gamebase.iap;

/**
 * For some products, they can be purchased any number of times, for others they can only be
 * purchased once.
 */
public enum ConsumptionType {
  UNKNOWN, INSTANT, NEVER
}
