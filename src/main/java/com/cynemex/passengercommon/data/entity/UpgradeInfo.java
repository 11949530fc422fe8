package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * The new app version the version check reply carries; its content is not read.
 */
public class UpgradeInfo implements Serializable {
}
