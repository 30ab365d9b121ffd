/*
 * Stands in for net.daum.adam.common.resource.ImageAsset of the Ad@m SDK: images built into the
 * SDK's code, here only the ad's close button as a plain placeholder (a dark disc with the word
 * "Close", a 64x64 PNG in base64), with the drawable cached on first use.
 */
package net.daum.adam.common.resource;

import android.graphics.drawable.BitmapDrawable;

public enum ImageAsset {
  CLOSE_BUTTON("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAEyUlEQVR4Xu1bO08rORS+W9xyi5Xu/oG9NQUMkYAIJCSQ"
      + "eAq0LKJCPEXDowkIKDZLQQPi/osLWyOEoAGEbhrYIMiiFFQRSLwuCkrBI7xy1p/vOJp4nEACIcl4P+lTJvaxfc4ZH3vs"
      + "8Xz4kGUYhvGppKTkd/b7J/v9m/36GUOMJ4xkEtdI85sykEWZT3J9BQGmPNPdmGP812JkpkQdc6hTbiev4Ha7f2aKehiD"
      + "CiPeiqjbg7bk9nOGoqKiX9jd+YspFlYonC2G0SbalvV5VzAlupkyFwoF34sX0EHWK+twuVy/scZ9CoVyRR90kvXMCkpL"
      + "S/9gDUYUSuSaEegm6/uW+Mn4MbLLDecb56CrrPyrwCr9yDivaCxfCV0/ynZkBFTEuKxoJN8JnV/tBHT7r4rKC4VfYYNs"
      + "1IthFEbMP0eMCenDHO3lygqSac8OrNBnIz+nukwJWz7LdiYD4v6bopJC5zfYJhtrA3u07FEUdgRhm2xvArC4YILf5YIO"
      + "4veUCyhzVScXchRho2w3h7mef88lba4YVu4nGD82M2Rhp9Ij2w8HZHMnJ98YTDDe3MOThRzNhD1GlvBFFtCAX6wOCCgE"
      + "nM4AN764uPhX9iemEHA6Y7Adi542RaYWhO3o/l454zl2dnbSysoKnZ2d0f39PV1fX9Px8TFtbm7GZQTksnlGLxyQ1lbX"
      + "zMwMPT090fr6OrW3t1N5eTm1tLTQ+Pg4bW9vx+UKxAHzCIF/FBlK9vb2UiwWo2AwSC6Xy5ZvZSE4ALajB4TkjGTEXQdG"
      + "R0dteTJVDhgcHKTd3V26vb2laDRKe3t7PM0qU19fT0tLS3R+fk53d3c8tBBu/f39CXJ9fX20tbXFw+/q6ooCgQCNjIzY"
      + "9HiGITjgxW92wuEwN6qpqcmWJ1N2AAxF6EBRlG9sbOTXSLM6YWdnh5fzeDxUUVFBra2tNDU1xXudkBkYGKDHx0cui/Cr"
      + "rq6m5eVlXs7r9dp0ScELOCCqyFASjQKIezlPpuwA3G2gp6cnnoaQAtArRNrNzQ1Pwx1nXdRWLyic1NHREU+rra3laYeH"
      + "hzb5FIym5YDLy0veSCY9AF0eqKysjKfhGkCeSIMzBBAqBwcHtLCwQHV1dXEZpCcDepSsSwpyB7w4BF4zBqRyAAwSaQ0N"
      + "DbS4uMinWCusvUQ4oKamxtZumuQhEFJkKClmgf39/aTdU1BA/FeFAK5l46ysqqqiyclJLoPQEOl+v5+njY2N2cqkyVBa"
      + "0yA4OzvLu9na2hp/DigrK6Pm5mbeKzAqCzkB8V8MgnAEBkDcaVzLgyAGxomJCV4n6h4eHub1WOvGjcADGGaIrq4ucrvd"
      + "1NbWRtPT0wmD5XMU02BaD0KgeBLEVPXw8MC79+npKfl8vriM7ABQTIOQB2Hs0NBQgkx3dzetrq7SyckJnwYRCggJDHKy"
      + "DhsbGxSJRLgzjo6O+PSJdFnfFJzP6FHYQfT+vxjSfjms/YaI6QC9t8S03xQFDJ23xU0HeBSCTqX9xYj2r8YArV+OAtq/"
      + "Hge0PiBhQu8jMoCh+SEpDq2PyQkYOh+UNKH3UVnA0PywNAcqMjLYOssh3+64vAX6fjBhhc6fzMSh9UdTVmj72ZwVWn84"
      + "aYW2n86qYO4x6vXxdDIYef75/H/Zlp6V1O9wOgAAAABJRU5ErkJggg==");

  public final String encodedImage;
  public BitmapDrawable drawable;

  ImageAsset(String encodedImage) {
    this.encodedImage = encodedImage;
  }
}
