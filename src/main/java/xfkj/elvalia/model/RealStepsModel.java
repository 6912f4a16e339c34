package xfkj.elvalia.model;

/** Today's step totals as kept by the server: distance in metres, date as yyyy-MM-dd. */
public class RealStepsModel {
    private int steps;
    private int cal;
    private int distance;
    private String date;

    public int getSteps() {
        return steps;
    }

    public int getCal() {
        return cal;
    }

    public int getDistance() {
        return distance;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "RealStepsModel{steps=" + steps + ", cal=" + cal + ", distance=" + distance + ", date='" + date + "'}";
    }
}
