/*
 * Plain holder for three key strings that DecryptService fills and Gson serializes. Field names
 * become the JSON member names, so renaming a field changes the output.
 */
package com.huawei.abilitykit.entities;

public class DecryptBean {
    private String accessKey;

    private String secretKey;

    private String privateKey;

    public String getAccessKey() {
        return accessKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
