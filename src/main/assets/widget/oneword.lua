-- The one-word widget: the word chosen in its settings, or a default word until one is chosen.
-- Returns the Bitmap.
local Bitmap = luajava.bindClass("android.graphics.Bitmap")
local Config = luajava.bindClass("android.graphics.Bitmap$Config")
local Canvas = luajava.bindClass("android.graphics.Canvas")
local Paint = luajava.bindClass("android.graphics.Paint")
local Color = luajava.bindClass("android.graphics.Color")
local Align = luajava.bindClass("android.graphics.Paint$Align")

local word = context:getSharedPreferences("widget_settings", 0):getString("word", "")
if word == "" then word = "Hello" end

local width, height = 400, 200
local bitmap = Bitmap:createBitmap(width, height, Config.ARGB_8888)
local canvas = Canvas.new(bitmap)
canvas:drawColor(Color:parseColor("#263238"))

local paint = Paint.new(Paint.ANTI_ALIAS_FLAG)
paint:setColor(Color:parseColor("#FAFAFA"))
paint:setTextAlign(Align.CENTER)
paint:setTextSize(80)
-- A long word is made smaller to fit.
local textWidth = paint:measureText(word)
if textWidth > width * 0.9 then paint:setTextSize(80 * width * 0.9 / textWidth) end
canvas:drawText(word, width / 2, (height - paint:ascent() - paint:descent()) / 2, paint)
return bitmap
