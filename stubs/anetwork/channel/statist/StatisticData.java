// Stand-in for the maker's anetwork StatisticData: the timing of one request (start and end in ms)
package anetwork.channel.statist;

public class StatisticData {
    public long startTime;
    public long endTime;
}
