/*
 * Address kinds, each paired with an integer code that getType() returns.
 */
package com.cynemex.passengercommon.data.entity;

public enum AddressType {
    StartAddr(0),
    EndAddr(1),
    Home(2),
    /**
     * Declaration order differs from the codes, so ordinal() and getType() disagree for
     * StartSelect (3 vs 4) and Workplace (4 vs 3).
     */
    StartSelect(4),
    Workplace(3);

    /**
     * 0:出发地地址1:目的地地址2:家3:公司
     */
    int type;

    AddressType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
