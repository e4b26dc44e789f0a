/*
 * Response holding an array of permission entries, each pairing a permission name with its status.
 */
package com.solvetor.backendshared.responses;

import java.io.Serializable;

public class GetFacebookPermissionsResponse extends BaseResponse implements Serializable {

	public PermissionDetail[] data;

	public static class PermissionDetail implements Serializable {

		public String permission;
		public String status;
	}
}
