/*
 * Response carrying image data as a string alongside the base error fields.
 */
package com.solvetor.backendshared.responses.exquisitecorpse;

import com.solvetor.backendshared.responses.BaseResponse;

public class DrawingResponse extends BaseResponse {

	public String imageData;
}
