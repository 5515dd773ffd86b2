// Stand-in for SDM Economy 2.x (a result carrying a value): the value of an economy query with its result code.
package net.sixik.sdmeconomy.utils;

public class ErrorCodeStruct<T> {
    public T value;
    public ErrorCodes codes;

    public ErrorCodeStruct(T value, ErrorCodes codes) {
        this.value = value;
        this.codes = codes;
    }
}
