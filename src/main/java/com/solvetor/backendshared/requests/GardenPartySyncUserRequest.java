/*
 * Subclass of SyncUserRequest that adds no fields or behaviour of its own.
 */
package com.solvetor.backendshared.requests;

public class GardenPartySyncUserRequest extends SyncUserRequest {

}
