/*
 * Takes a snapshot of the user's body data at construction. Gender, age, height and weight come
 * from MySPUtils, and BMI, fat rate and health score come from SportCalculator; the getters return
 * those stored values without recomputing them.
 */
package xfkj.elvalia.model;

import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.SportCalculator;

public class BodyInfoDetails {

    int sex = MySPUtils.getGender();
    int age = MySPUtils.getAge();
    float bmi = SportCalculator.calculateBMI();
    int height = MySPUtils.getHeight();
    int weight = MySPUtils.getWeight();
    /**
     * Field initializers run in declaration order, so bmi is already set when it is passed here.
     * Moving this line above bmi would pass 0.0f.
     */
    float fat = SportCalculator.calculateFatRate(bmi);
    int score = SportCalculator.calculateHealthScore();

    @Override
    public String toString() {
        return "BodyInfoDetails{" +
                "sex=" + sex +
                ", age=" + age +
                ", bmi=" + bmi +
                ", height=" + height +
                ", weight=" + weight +
                ", fat=" + fat +
                ", score=" + score +
                '}';
    }

    public int getAge() {
        return age;
    }

    public float getBmi() {
        return bmi;
    }

    public float getFat() {
        return fat;
    }

    public int getHeight() {
        return height;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public int getWeight() {
        return weight;
    }
}
