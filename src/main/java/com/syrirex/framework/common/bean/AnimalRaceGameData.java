/*
 * Stores animal race game state in the tb_animal_race collection. It adds a list of lucky reward
 * values to the shared base game data.
 */
package com.syrirex.framework.common.bean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tb_animal_race")
public class AnimalRaceGameData extends BaseGameData {

    private static final long serialVersionUID = 8132106277963556644L;
    
    private List<Integer> lucyRewards = new ArrayList<>();

    public List<Integer> getLucyRewards() {
        return lucyRewards;
    }

    public void setLucyRewards(List<Integer> lucyRewards) {
        this.lucyRewards = lucyRewards;
    }
    
    /**
     * Returns null rather than an empty array when the list is empty. Otherwise it copies each
     * element, unboxed, into a new int array of the same length and order.
     */
    public int[] lucyRewardsArr() {
        if (this.lucyRewards.isEmpty()) {
            return null;
        }
        int[] array = new int[this.lucyRewards.size()];
        for (int i=0; i<lucyRewards.size(); i++) {
            array[i] = lucyRewards.get(i);
        }
        return array;
    }
}
