package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * Socket message of type 9; its content is not read.
 */
public class ForceDutyInfo implements Serializable {
}
