// Stand-in for the SMS verification service: receives the service's answers.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
