package com.alibaba.taurus.networkdiagnostic.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Holds a traced route result. It has top-level request fields and a list of paths, each with sent
 * and received counts and per-hop rows. The raw text it came from is kept in a private field with
 * accessors.
 */
public class MtrResultInfo {
  private String originString;

  public String type;
  public String method;
  public String host;
  public String appKey;
  public Integer maxPaths;
  public List<PathsDTO> paths;

  public void setOriginString(String originString) {
    this.originString = originString;
  }

  public String getOriginString() {
    return originString;
  }


  public static class PathsDTO {
    public String protocol;
    public String destinationIp;
    public String sourceIp;
    public String hostname;
    public String pathId;
    public String destinationHost;
    public Integer receivedCount;
    /**
     * The JSON key is the Java keyword interface, so fastjson maps it onto interfaceName.
     */
    @JSONField(name = "interface")
    public String interfaceName;
    public String sourceHost;
    public Integer sentCount;
    public List<ResultDTO> results;

    /**
     * One hop row, with its count, index and address, and its latency, minimum, average, maximum
     * and jitter as doubles.
     */
    public static class ResultDTO {
      public int hopCount;
      public double latency;
      public double minLatency;
      public double avgLatency;
      public double maxLatency;
      public double jitter;
      public String hopAddress;
      public int hopIndex;
    }
  }
}
