/*
 * Builds a record string from six fixed item ids, and main prints one generated from the sample
 * values 0 to 45.
 */
package com.dornevio.customer.pec.bean;

public class TestGen {

    public static void main(String[] args) {
        callRecordString();
    }

    public static String callRecordString() {
        final String[] iunputData = new String[46];
        for (int i = 0; i < 46; i++) {
            iunputData[i] = "" + i + "";
        }
        final String finalStr = generateRecordString(iunputData);
        System.out.print(finalStr);
        return finalStr;
    }

    /**
     * Only the first six entries of data are used, one per id, so data needs at least six elements
     * or an ArrayIndexOutOfBoundsException is thrown; for inputs 0..5 the result is
     * log0000001,,,0| through log0000006,,,5|.
     */
    public static String generateRecordString(final String[] data) {
        final String[] itemIDs = {"log0000001", "log0000002", "log0000003", "log0000004", "log0000005", "log0000006"};
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < itemIDs.length; i++) {
            sb.append(itemIDs[i]).append(",,,").append(data[i]).append("|");
        }
        return sb.toString();
    }
}
