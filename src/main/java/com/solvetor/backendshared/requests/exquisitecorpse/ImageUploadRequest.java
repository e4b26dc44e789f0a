/*
 * Request carrying an image id and its image data, both as strings.
 */
package com.solvetor.backendshared.requests.exquisitecorpse;

import com.solvetor.backendshared.requests.BaseRequest;

public class ImageUploadRequest extends BaseRequest {

	public String imageId;
	public String imageData;
}
