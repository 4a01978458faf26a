/*
 * Holds one SKU attribute's name, how many of it there are and its weight; the accessors are
 * private, so only the class itself reads or writes these fields.
 */
package com.belreno.bean;

public final class SkuAttribute {

    /**
     * 品类属性名称
     */
    private String name;
    /**
     * 品类属性的数目
     */
    private int count;
    /**
     * 属性的重量
     */
    private double weight;

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    private int getCount() {
        return count;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private double getWeight() {
        return weight;
    }

    private void setWeight(double weight) {
        this.weight = weight;
    }

}
