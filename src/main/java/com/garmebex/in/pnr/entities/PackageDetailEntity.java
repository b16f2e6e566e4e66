/*
 * Wraps the PackageEntity list read from the JSON key "packages"; getPackages returns null, not an
 * empty list, when that key is missing.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class PackageDetailEntity implements Serializable {

	@SerializedName("packages")
	@Expose
	private List<PackageEntity> packages;

	public List<PackageEntity> getPackages() {
		return packages;
	}
}
