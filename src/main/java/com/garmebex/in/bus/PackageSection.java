package com.garmebex.in.bus;

import com.garmebex.in.packages.entities.PopularPackages;

import java.util.List;

/**
 * A titled group of holiday packages (recent searches, popular packages, search results) with the
 * name of its drawable icon ("" for none).
 */
public class PackageSection {

    private final String title;
    private final List<PopularPackages> packages;
    private final String iconName;

    public PackageSection(String title, List<PopularPackages> packages, String iconName) {
        this.title = title;
        this.packages = packages;
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public List<PopularPackages> getPackages() {
        return packages;
    }

    public String getIconName() {
        return iconName;
    }
}
