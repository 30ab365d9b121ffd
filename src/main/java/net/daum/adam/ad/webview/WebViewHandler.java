package net.daum.adam.ad.webview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.daum.adam.common.report.ErrorReporter;

/**
 * MraidWebView 의 Process 를 관리하기 위한 Handler 객체이다.
 *
 */
final class WebViewHandler extends Handler {
    
    /**
     * Weak, so queued messages do not keep a discarded view alive; once it is collected, messages
     * are dropped.
     */
    final WeakReference<MraidWebView> weakView;
    
    /**
     * Constructor
     */
    public WebViewHandler(MraidWebView webView) {
        this.weakView = new WeakReference<>(webView);
    }
    
    /**
     * {@link Message Message} 처리 규격을 정의. 
     *
     */
    @Override
    public final void handleMessage(Message msg) 
    {
      // Stops here if the view has already been collected.
      if (this.weakView == null || this.weakView.get() == null) {
          return;
      }
      
      // Any failure, such as msg.obj not being a String, is reported instead of thrown on the
      // handler thread.
      try {
          
          MraidWebView mraidView = weakView.get();
          
          switch (msg.what) {
              
              // 네트워크 오류 통지
              case 1:
                  
                  if ( mraidView.getOnErrorListener() != null ) {
                      mraidView.getOnErrorListener().onError("Network Error", "HttpConnection");
                  }
                  break;
                  
              // uri 와 html 을 웹뷰에 전달
              case 2:
                  
                  // Message 2 carries the html in obj and the uri under the "uri" key; both must
                  // be non-null.
                  String html = (String) msg.obj;
                  String uri = null;
                  
                  if ( msg.getData() != null ) {
                      uri = msg.getData().getString("uri");
                  }

                  if ( uri != null && html != null ) {
                      mraidView.handleUri(uri, html);
                  }
                  break;                    
          }
          
      } catch (Exception e) {
          ErrorReporter.getInstance().report(e);
      }
    }
}
