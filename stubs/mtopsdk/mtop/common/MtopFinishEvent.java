// Stand-in for the maker's MTOP MtopFinishEvent: the end of a call, with its response
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    public final MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse response) {
        this.mtopResponse = response;
    }
}
