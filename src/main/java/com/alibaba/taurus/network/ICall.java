/*
 * Represents one executable request: exposes its request, runs it synchronously, reports an
 * integer state.
 */
package com.alibaba.taurus.network;

public interface ICall extends ICancelable {
  int STATE_NEW = 0;
  int STATE_RUNNING = 1;
  int STATE_CANCELED = 3;
  int STATE_FINISHED = 4;

  IRequest getRequest();

  IResponse execute() throws Exception;

  int getState();
}
