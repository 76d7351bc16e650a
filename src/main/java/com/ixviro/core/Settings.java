package com.ixviro.core;

/**
 * Fixed choices for this build, read as constants.
 */
public class Settings {

    /** resources.crp is the expansion file, downloaded to external storage. */
    public static final Constants.ResourceTypes RESOURCE_CONTAINER_TYPE = Constants.ResourceTypes.EXTERNAL_PACKAGE;
}
