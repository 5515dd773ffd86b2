// Stand-in for SDM Economy 2.x (the result code of an economy operation): SUCCESS or the reason it failed.
package net.sixik.sdmeconomy.utils;

public enum ErrorCodes {
    SUCCESS,
    PLAYER_NOT_FOUND,
    PLAYER_ALREADY_EXISTS,
    CURRENCY_NOT_FOUND,
    CURRENCY_ALREADY_EXISTS,
    NOT_ENOUGH_MONEY;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
